/*
 * Carries no fields, so its type is the only signal and instances are equal only by identity.
 */
package com.ralvevex.app13478.model.eventbus.login

class LogInEvent
