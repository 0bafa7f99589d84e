package com.fentarex.rehabease.utils

/**
 * Enum for different types of toast messages
 */
enum class ToastType {
    /**
     * Each type picks its own toast layout in Util.toast.
     */
    ERROR, WARN, INFO, SUCCESS
}
