/* Stand-in for the maker's service module (com.lorlanex.android.service), not served: services the app registers for the other modules. */
package com.lorlanex.android.service;

public final class ServiceFactory {

    public interface ICategoryService {
        /** The name of an exam category, or "" when it is not known. */
        String getCategoryName(int categoryId);
    }

    public interface IConfigService {
        /** The mobile site's host name, used as the fallback page of mini-program shares. */
        String getMZhanRelamName();
    }

    private static final ICategoryService NO_CATEGORIES = new ICategoryService() {
        @Override
        public String getCategoryName(int categoryId) {
            return "";
        }
    };

    private static final IConfigService NO_CONFIG = new IConfigService() {
        @Override
        public String getMZhanRelamName() {
            return "";
        }
    };

    private static volatile ICategoryService categoryService = NO_CATEGORIES;
    private static volatile IConfigService configService = NO_CONFIG;

    private ServiceFactory() {
    }

    /** The app registers its category names here (until then every name is ""). */
    public static void setCategoryService(ICategoryService service) {
        categoryService = service != null ? service : NO_CATEGORIES;
    }

    public static void setConfigService(IConfigService service) {
        configService = service != null ? service : NO_CONFIG;
    }

    public static ICategoryService getCategoryService() {
        return categoryService;
    }

    public static IConfigService getConfigService() {
        return configService;
    }
}
