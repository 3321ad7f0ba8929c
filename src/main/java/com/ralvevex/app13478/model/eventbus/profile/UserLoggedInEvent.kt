package com.ralvevex.app13478.model.eventbus.profile

/**
 * Пользователь залогинился
 */
class UserLoggedInEvent
