/*
 * Receives one Payload; its single method allows lambdas.
 */
package unnamed;

public interface PayloadListener {
    void onPayload(Payload payload);
}
