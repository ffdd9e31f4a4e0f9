/* Stand-in for the maker's account module (com.lorlanex.android.account), not served: gives the account repository. */
package com.lorlanex.android.account.repo;

public final class AccountRepoFactory {
    private static final AccountRepoFactory INSTANCE = new AccountRepoFactory();
    private final AccountRepo accountRepo = new AccountRepo();

    private AccountRepoFactory() {
    }

    public static AccountRepoFactory getInstance() {
        return INSTANCE;
    }

    public AccountRepo getAccountRepo() {
        return accountRepo;
    }
}
