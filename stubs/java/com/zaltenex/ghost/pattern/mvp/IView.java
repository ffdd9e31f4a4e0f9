/* Stand-in for the maker's live-class SDK (com.zaltenex), not served: a type the contracts name. */
package com.zaltenex.ghost.pattern.mvp;

public interface IView<P extends IPresenter> {}
