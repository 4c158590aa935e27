package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

/**
 * `LoginResult` holds the outcome of a login attempt.
 *
 * @property accessToken                   The new access token
 * @property authenticationToken           The new authentication token
 * @property recentlyGrantedPermissions    The recently granted permissions
 * @property recentlyDeniedPermissions     The recently declined permissions
 *
 * @constructor Constructor for a new `LoginResult`.
 */
data class LoginResult @JvmOverloads constructor(
        val accessToken: AccessToken,
        val authenticationToken: AuthenticationToken? = null,
        val recentlyGrantedPermissions: Set<String>,
        val recentlyDeniedPermissions: Set<String>
)
