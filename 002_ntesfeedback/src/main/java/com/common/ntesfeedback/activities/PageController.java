package com.common.ntesfeedback.activities;

/** Opens the host's pages (such as "help") for the plugin; the program that loads the plugin hands it in. */
public interface PageController {

    void open(String page);
}
