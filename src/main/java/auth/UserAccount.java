package auth;

/**
 * The signed-in user's account, as the session keeps it once sign-in succeeded.
 */
public final class UserAccount {
}
