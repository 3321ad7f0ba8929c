/*
 * Empty marker interface; in these files only ChatMessageReceivedEvent implements it.
 */
package com.ralvevex.app13478.model.eventbus

interface Event
