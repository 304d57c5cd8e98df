// Stand-in for the LINE login SDK's login scopes (a sign-in service, not served here).
package authscope;

public enum LoginScope {
    PROFILE, OPENID, EMAIL
}
