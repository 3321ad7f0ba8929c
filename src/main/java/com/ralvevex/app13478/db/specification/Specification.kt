package com.ralvevex.app13478.db.specification

/**
 * A query that a repository answers with the matching items.
 */
interface Specification
