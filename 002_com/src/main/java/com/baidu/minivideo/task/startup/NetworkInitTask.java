/*
 * Startup task that sets up MVideoClient with a factory for a RequestSigner and a URL provider
 * built on ApiHost, and then sets up Downloader with the application. It is declared for the main
 * process.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.task.Application;

import common.network.download.Downloader;
import common.network.mvideo.HttpUrlProvider;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoClientFactory;
import common.network.mvideo.Signer;
import common.network.sign.RequestSigner;
import okhttp3.HttpUrl;

import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

/**
 * Sets up the API client (signed requests to the app's API, ApiHost.getApiBase(): the legacy API
 * posts there, the other requests under its path, the prefix) and the downloader; main process,
 * sync, before any task that requests.
 */
public class NetworkInitTask extends Task2 {
    @Override
    public void execute() {
        // The factory hands out new signers and URL providers on request; MVideoClient decides
        // when to ask for them.
        MVideoClient.init(new MVideoClientFactory() {
            @Override
            public Signer newSigner() {
                return new RequestSigner();
            }

            @Override
            public HttpUrlProvider newHttpUrlProvider() {
                return new HttpUrlProvider() {
                    @Override
                    public HttpUrl getHttpUrl() {
                        // Reads ApiHost.getApiBase() again on every call instead of keeping a
                        // parsed value, so a base URL changed by ApiHost.refreshBaseUrl() takes
                        // effect.
                        return HttpUrl.parse(ApiHost.getApiBase());
                    }

                    @Override
                    public String getPathPrefix() {
                        // Calls getHttpUrl() again, so the prefix always matches the current base
                        // URL.
                        String path = getHttpUrl().encodedPath();
                        return path.replaceAll("^/+|/+$", "");
                    }
                };
            }
        });
        // Runs after the client is set up, in the same execute() call.
        Downloader.init(Application.getInstance());
    }

    @Override
    public String getName() {
        return "NetworkInit";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
