/*
 * Field-less class; unlike the data classes here, instances compare by reference.
 */
package com.ralvevex.app13478.model.eventbus

class ShareLinkEvent
