/*
 * A process-wide list of domain strings shared through one static field; the tests clear it before
 * each run.
 */
package app.handlers;

import java.util.ArrayList;

// The domains that loaded in this run, kept in Prefs "web_domain" by PageWebViewClient
public final class DomainRegistry {

    public static final ArrayList<String> domains = new ArrayList<>();
}
