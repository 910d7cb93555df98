package rx.internal.util.unsafe;

import rx.internal.util.atomic.LinkedQueueNode;

/**
 * A single-producer single consunmer Queue implementation based on {@link BaseLinkedQueue}.
 */
public final class SpscLinkedQueue<E> extends BaseLinkedQueue<E> {
    /**
     * Both ends share one empty node, so next == null means empty.
     */
    public SpscLinkedQueue() {
        LinkedQueueNode<E> node = new LinkedQueueNode<E>();
        spProducerNode(node);
        spConsumerNode(node);
        node.soNext(null); // this ensures correct construction: StoreLoad
    }
    @Override
    public boolean offer(final E nextValue) {
        if (nextValue == null) {
            throw new NullPointerException("null elements not allowed");
        }
        // use a local variable to reduce volatile accesses
        final LinkedQueueNode<E> nextNode = new LinkedQueueNode<E>(nextValue);
        final LinkedQueueNode<E> currentProducerNode = this.producerNode;
        // Link the node before advancing producerNode. The ordered store lets the consumer see the
        // value once next is non-null.
        currentProducerNode.soNext(nextNode); // StoreStore
        this.producerNode=nextNode;
        return true;
    }
    @Override
    public E poll() {
        // Only one thread may poll or peek, so consumerNode needs no atomic update.
        final LinkedQueueNode<E> nextNode = this.consumerNode.lvNext();
        if (nextNode != null) {
            // we have to null out the value because we are going to hang on to
            // the node
            final E nextValue = nextNode.getAndNullValue();
            this.consumerNode=nextNode;
            return nextValue;
        }
        return null;
    }

    @Override
    public E peek() {
        final LinkedQueueNode<E> nextNode = this.consumerNode.lvNext();
        if (nextNode != null) {
            return nextNode.lpValue();
        }
        return null;
    }
}
