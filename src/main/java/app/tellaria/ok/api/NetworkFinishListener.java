/*
 * Callback through which a fetched module list reaches its consumer, such as Loading.
 */
package app.tellaria.ok.api;

import app.tellaria.ok.models.Module;

import java.util.List;

public interface NetworkFinishListener {
    void networkFinishCallBack(List<Module> modules);
}
