package com.mivorio.dev455873.app482352;

/**
 * Keeps the YouTubeSync that built the client; initialize(...) leaves every request unchanged.
 */
final class ApiRequestCallback implements com.google.api.client.http.HttpRequestInitializer {
    final YouTubeSync sync;

    ApiRequestCallback(YouTubeSync youtubesync)
    {
        sync = youtubesync;
    }

    @Override
    public final void initialize(com.google.api.client.http.HttpRequest request)
    {
    }
}
