package com.daltedex.literaturemodule.stub.server;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the literature server stand-in on this machine before any test runs and points the app
 * at it (literature.api and literature.login, read where NetHandler builds its Retrofit, and
 * touchlife.host and feeds.search.host, the host's servers in Configs).
 * Registered with surefire in pom.xml.
 */
public class LiteratureServerListener extends RunListener {
    private LiteratureServer mServer;

    @Override
    public void testRunStarted(Description description) throws Exception {
        mServer = LiteratureServer.start(0);
        System.setProperty("literature.api", mServer.url());
        System.setProperty("literature.login", mServer.url());
        System.setProperty("touchlife.host", mServer.url());
        System.setProperty("feeds.search.host", mServer.url());
    }

    @Override
    public void testRunFinished(Result result) {
        mServer.stop();
    }
}
