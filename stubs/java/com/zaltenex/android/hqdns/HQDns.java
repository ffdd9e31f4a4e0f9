/* Stand-in for the maker's DNS module (com.zaltenex.android.hqdns), not served: resolves hosts with the system resolver and keeps the answers. */
package com.zaltenex.android.hqdns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;

public final class HQDns {
    private static final HQDns INSTANCE = new HQDns();

    private final Map<String, InetAddress[]> cache = new ConcurrentHashMap<>();
    private final ExecutorService resolver = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "hqdns");
            thread.setDaemon(true);
            return thread;
        }
    });

    private HQDns() {
    }

    public static HQDns getInstance() {
        return INSTANCE;
    }

    public void a(Context context, OkHttpClient client, String appVersion, String appId) {
        DnsLog.i("init for " + appId + " " + appVersion);
    }

    /** Resolves the host in the background so that later look-ups are answered at once. */
    public void a(final String host) {
        resolver.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    lookup(host);
                } catch (UnknownHostException e) {
                    DnsLog.e("pre-resolve failed: " + host, e);
                }
            }
        });
    }

    /** The addresses of host: the kept answer, else the system resolver's (kept for next time). */
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        InetAddress[] addresses = cache.get(host);
        if (addresses == null) {
            addresses = InetAddress.getAllByName(host);
            cache.put(host, addresses);
            DnsLog.i(host + " -> " + addresses[0].getHostAddress());
        }
        return Arrays.asList(addresses);
    }

    /** The first address of host as text, or null when it cannot be resolved. */
    public String getIpByHost(String host) {
        try {
            return lookup(host).get(0).getHostAddress();
        } catch (UnknownHostException e) {
            DnsLog.e("resolve failed: " + host, e);
            return null;
        }
    }
}
