/*
 * Stand-in for the app's backend server: one module of the `?g=SWG&m=<Module>&a=<action>` routing.
 */
package standin;

/**
 * A module answers every action of one {@code m}; register it in StandInServer.MODULES. Calls run
 * one at a time, holding the store's lock, so a module may read and change the store freely.
 */
public interface Module {

    /**
     * Answers call.action; an unknown action is refused with {@link #unknown(Call)}.
     */
    Reply handle(Call call);

    static Reply unknown(Call call) {
        return Reply.fail(Reply.SERVER_ERROR, "未知的接口");
    }
}
