/*
 * Stand-in for the Egret runtime's player interface (the runtime is not served by any registry).
 * Only the nested callback type that the app uses.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String s);
    }
}
