package rx.internal.util.unsafe;

import rx.internal.util.SuppressAnimalSniffer;
import rx.internal.util.atomic.LinkedQueueNode;

/**
 * A Multi-Producer-Single-Consumer queue based on a {@link BaseLinkedQueue}. This implies that
 * any thread may call the offer method, but only a single thread may call poll/peek for correctness to
 * maintained.
 *
 * @param <E> the type of values to be inserted in to the queue
 */
@SuppressAnimalSniffer
public final class MpscLinkedQueue<E> extends BaseLinkedQueue<E> {
    /**
     * Producer and consumer start on one shared empty node. The queue is empty while that node has
     * no next and both refs match.
     */
    public MpscLinkedQueue() {
        LinkedQueueNode<E> node = new LinkedQueueNode<E>();
        consumerNode = node;
        xchgProducerNode(node);
        // this ensures correct construction: StoreLoad
    }

    @Override
    public boolean offer(final E nextValue) {
        if (nextValue == null) {
            throw new NullPointerException("null elements not allowed");
        }
        final LinkedQueueNode<E> p = new LinkedQueueNode<E>(nextValue);
        // The producer ref is swapped before the old node is linked. For a moment the producer has
        // moved but next is still null.
        xchgProducerNode(p).soNext(p);
        // StoreStore
        return true;
    }

    @Override
    public E peek() {
        final LinkedQueueNode<E> currProducerNode = this.consumerNode;

        final LinkedQueueNode<E> node = currProducerNode.lvNext();
        if(node == null) {
        	// The producer has advanced but its link is not yet visible, so spin until the next
        	// node appears.
        	if(currProducerNode != lvProducerNode()) {
        		do  {
        			final LinkedQueueNode<E> n = currProducerNode.lvNext();
        			if(null != n) {
        				return n.lpValue();
        			}
        		} while (true);
        	}
        	return null;
        }
        return node.lpValue();
    }

    @Override
    public E poll() {
        // Copy field to avoid re-reading after volatile load
        final LinkedQueueNode<E> currConsumerNode = lpConsumerNode();

        final LinkedQueueNode<E> nextNode = currConsumerNode.lvNext();

        if (nextNode != null) {
            // Nulling the value keeps the retained consumer node from pinning the polled element.
            E nextValue = nextNode.getAndNullValue();
            spConsumerNode(nextNode);
            return nextValue;
        } else if (currConsumerNode != lvProducerNode()) {
        	// Same gap as in peek: an offer is in flight, so wait for its link rather than report
        	// empty.
        	do {
        		final LinkedQueueNode<E> n = currConsumerNode.lvNext();
        		if (null != n) {
        			E nextValue = n.getAndNullValue();
                    consumerNode = n;
                    return nextValue;
        		}
        	} while (true);
        } else {
            return null;
        }

    }

    @SuppressWarnings("unchecked")
    protected LinkedQueueNode<E> xchgProducerNode(LinkedQueueNode<E> node) {
    	// This CAS retry loop acts as get-and-set. It returns the previous producer node for the
    	// caller to link.
    	LinkedQueueNode<E> temp;
    	do {
			temp = producerNode;
		} while (!UnsafeAccess.UNSAFE.compareAndSwapObject(this, BaseLinkedQueueProducerNodeRef.P_NODE_OFFSET, temp, node));
        return temp;
    }


}
