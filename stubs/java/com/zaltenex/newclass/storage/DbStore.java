/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: the module's store; category names come from the category service the app registers. */
package com.zaltenex.newclass.storage;

import com.lorlanex.android.service.ServiceFactory;

public final class DbStore {
    private static volatile DbStore instance;
    private final CategoryStorage categoryStorage = new CategoryStorage();

    private DbStore() {
    }

    static void init() {
        instance = new DbStore();
    }

    public static DbStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("UniDbProxy.a(Context) was not called");
        }
        return instance;
    }

    public CategoryStorage getCategoryStorage() {
        return categoryStorage;
    }

    public static class CategoryStorage {
        /** The name of an exam category, "" when it is not known. */
        public String getCategoryName(int categoryId) {
            return ServiceFactory.getCategoryService().getCategoryName(categoryId);
        }
    }
}
