/*
 * Carries no fields; the type itself is the signal, and instances are equal only by identity.
 */
package com.ralvevex.app13478.model.eventbus.profile

class UserLoggedOutEvent
