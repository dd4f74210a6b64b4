/*
 * Plain holder of the account id and access token, both public and mutable.
 */
package unnamed;

/**
 * The signed-in user.
 */
public class AccountInfo {

    public String accountId;
    public String accessToken;

    public AccountInfo(String accountId, String accessToken) {
        this.accountId = accountId;
        this.accessToken = accessToken;
    }
}
