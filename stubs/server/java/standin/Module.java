/*
 * Stand-in for the app's backend server: one module of the `?g=SWG&m=<Module>&a=<action>` routing.
 */
package standin;

/**
 * A module answers actions of one {@code m}; register it in StandInServer.MODULES. Calls run one
 * at a time, holding the store's lock, so a module may read and change the store freely.
 */
public interface Module {

    /**
     * Answers call.action, or null when this module doesn't know the action.
     */
    Reply handle(Call call);
}
