/*
 * Hands one fixed payload to whatever listener it is given by casting it and calling onPayload.
 */
package unnamed;

public final class ForwardingConsumer implements ListenerAction {
    public final Payload target;

    public ForwardingConsumer(Payload target) {
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        Payload target = this.target;
        ((PayloadListener)obj).onPayload(target);
    }
}
