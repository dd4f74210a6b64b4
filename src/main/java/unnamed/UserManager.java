/*
 * Asks the shared AppContextHolder's account service for the account on every call; nothing is
 * cached.
 */
package unnamed;

/**
 * The user that the pages and the game see: the signed-in account, or null.
 */
public class UserManager {

    public AccountInfo getUserInfo() {
        return AppContextHolder.getInstance().getAccountService().getAccountInfo();
    }
}
