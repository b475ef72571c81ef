package com.mivorio.dev455873.app482352;

/**
 * Keeps the YouTubeSync that built the client; a(...) leaves every request unchanged.
 */
final class ApiRequestCallback implements com.google.a.a.b.t {
    final YouTubeSync sync;

    ApiRequestCallback(YouTubeSync youtubesync)
    {
        sync = youtubesync;
    }

    @Override
    public final void a(com.google.a.a.b.r request)
    {
    }
}
