/*
 * Defines the states a core request can be in: success, error with message, or loading with
 * progress.
 */
package de.prinotro.eva4mobile.connection.vevacore

sealed class CoreRequestState {
    object Success : CoreRequestState()
    data class Error(val msg: String = "") : CoreRequestState()
    data class Loading(val progress: Int = -1) : CoreRequestState()
}
