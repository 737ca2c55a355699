package com.common.ntesfeedback.activities;

/**
 * What the program that loads the plugin hands it: the signed-in user (for the head image), the
 * "more" entry under the FAQ and the page controller it opens. Nothing is handed in by this app,
 * so the chat runs without them.
 */
public class FeedbackController {

    /** The signed-in user as the host describes it. */
    public interface User {

        String getHeadUrl();
    }

    private static final FeedbackController instance = new FeedbackController();

    private User user;
    private boolean showMoreEnabled;
    private PageController pageController;

    public static FeedbackController getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    public boolean isShowMoreEnabled() {
        return showMoreEnabled;
    }

    public PageController getPageController() {
        return pageController;
    }
}
