/*
 * Stateless marker event; it carries no data, only its type matters.
 */
package com.ralvevex.app13478.model.eventbus.shop

class GoToSubCategoriesEvent
