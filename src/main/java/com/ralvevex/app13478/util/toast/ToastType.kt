/*
 * Selects which Toasty style showToast uses; only SIMPLE shows no icon.
 */
package com.ralvevex.app13478.util.toast

enum class ToastType {
    SIMPLE,
    ERROR,
    SUCCESS,
    INFO
}
