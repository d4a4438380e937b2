/*
 * Keeps entries in a doubly linked list in insertion order and lets iterators keep working through
 * removals made while they run. Every iterator handed out is registered in a weak-keyed map, and
 * remove tells each registered iterator about the node before unlinking it, so each iterator can
 * step past it. Weak keys let iterators that are no longer referenced drop out of the registry.
 * Lookups here walk the list, and CachedMap swaps in a hash index by overriding findNode.
 */
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {
   /**
    * Registry of live iterators, held by weak keys so it never keeps an iterator alive.
    */
   private final WeakHashMap iterators;
   /**
    * Package-visible so SupportRemovalIterator and subclasses can reach it.
    */
   Node head;
   private Node tail;
   /**
    * Updated by addNode and remove, so size needs no walk.
    */
   private int count = 0;

   public SafeIterableMap() {
      this.iterators = new WeakHashMap();
   }

   /**
    * Oldest entry, or null when the map is empty.
    */
   public Map.Entry eldest() {
      return this.head;
   }

   /**
    * Walks from the newest entry to the oldest.
    */
   public Iterator descendingIterator() {
      SafeIterableMap.DescendingIterator iterator = new SafeIterableMap.DescendingIterator(this.tail, this.head);
      this.iterators.put(iterator, false);
      return iterator;
   }

   protected Node findNode(Object key) {
      Node node;
      // Linear scan from the head, comparing with each stored key's equals.
      for(node = this.head; node != null && !node.key.equals(key); node = node.next) {
      }

      return node;
   }

   /**
    * Equal only when the other map has the same size and the same entries in the same order; the
    * same pairs in a different order compare unequal.
    */
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof SafeIterableMap)) {
         return false;
      } else {
         SafeIterableMap otherMap = (SafeIterableMap)other;
         if (this.size() != otherMap.size()) {
            return false;
         } else {
            Iterator ownIterator = this.iterator();
            Iterator otherIterator = otherMap.iterator();

            while(ownIterator.hasNext() && otherIterator.hasNext()) {
                Map.Entry entry = (Map.Entry)ownIterator.next();
                Object otherEntry = otherIterator.next();
               // A null entry matches only another null entry.
               if (entry != null || otherEntry == null) {
                  if (entry == null) {
                     continue;
                  }

                  if (entry.equals(otherEntry)) {
                     continue;
                  }

                  return false;
               }

               return false;
            }

            // Both iterators must run out together.
            return !ownIterator.hasNext() && !otherIterator.hasNext();
         }
      }
   }

   public SafeIterableMap.SupportRemovalIterator supportRemovalIterator() {
      SafeIterableMap.SupportRemovalIterator iterator = new SafeIterableMap.SupportRemovalIterator();
      this.iterators.put(iterator, false);
      return iterator;
   }

   public Map.Entry newest() {
      return this.tail;
   }

   public int hashCode() {
      Iterator iterator = this.iterator();

      int hash;
      // Sums the entry hashes, so maps with equal entries in the same order get equal hashes.
      for(hash = 0; iterator.hasNext(); hash += ((Map.Entry)iterator.next()).hashCode()) {
      }

      return hash;
   }

   /**
    * Appends at the tail without checking for the key; put makes that check first.
    */
   SafeIterableMap.Node addNode(Object key, Object value) {
      SafeIterableMap.Node node = new SafeIterableMap.Node(key, value);
      ++this.count;
      SafeIterableMap.Node oldTail = this.tail;
      if (oldTail == null) {
         this.head = node;
      } else {
         oldTail.next = node;
         node.previous = oldTail;
      }

      this.tail = node;
      return node;
   }

   public Iterator iterator() {
      SafeIterableMap.AscendingIterator iterator = new SafeIterableMap.AscendingIterator(this.head, this.tail);
      this.iterators.put(iterator, false);
      return iterator;
   }

   /**
    * Keeps the first value for a key: a repeated put returns the stored value and changes nothing.
    */
   public Object put(Object key, Object value) {
      SafeIterableMap.Node node = this.findNode(key);
      if (node != null) {
         return node.value;
      } else {
         this.addNode(key, value);
         return null;
      }
   }

   public Object remove(Object key) {
      SafeIterableMap.Node node = this.findNode(key);
      if (node == null) {
         return null;
      } else {
         --this.count;
         // Iterators are told before unlinking, while the node's links still lead to its
         // neighbours.
         if (!this.iterators.isEmpty()) {
            Iterator listeners = this.iterators.keySet().iterator();

            while(listeners.hasNext()) {
               ((SafeIterableMap.NodeRemovalListener)listeners.next()).onNodeRemoved(node);
            }
         }

         SafeIterableMap.Node previous = node.previous;
         SafeIterableMap.Node next = node.next;
         if (previous != null) {
            previous.next = next;
         } else {
            this.head = next;
         }

         if (next != null) {
            next.previous = previous;
         } else {
            this.tail = previous;
         }

         node.next = null;
         node.previous = null;
         return node.value;
      }
   }

   public int size() {
      return this.count;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("[");
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         builder.append(((Map.Entry)iterator.next()).toString());
         if (iterator.hasNext()) {
            builder.append(", ");
         }
      }

      builder.append("]");
      return builder.toString();
   }

   static class AscendingIterator extends SafeIterableMap.BaseIterator {
      AscendingIterator(SafeIterableMap.Node start, SafeIterableMap.Node end) {
         super(start, end);
      }

      SafeIterableMap.Node backward(SafeIterableMap.Node node) {
         return node.previous;
      }

      SafeIterableMap.Node forward(SafeIterableMap.Node node) {
         return node.next;
      }
   }

   private abstract static class BaseIterator extends SafeIterableMap.NodeRemovalListener implements Iterator {
      SafeIterableMap.Node end;
      SafeIterableMap.Node next;

      BaseIterator(SafeIterableMap.Node start, SafeIterableMap.Node end) {
         this.end = end;
         this.next = start;
      }

      /**
       * Returns null once the end node has been handed out, which ends the walk.
       */
      private SafeIterableMap.Node computeNext() {
         return this.next != this.end && this.end != null ? this.forward(this.next) : null;
      }

      abstract SafeIterableMap.Node backward(SafeIterableMap.Node node);

      /**
       * Example with entries A, B, C and an ascending iterator whose next node is B: removing B
       * moves next on to C, while removing C moves end back to B, so the walk stops after B. If
       * the only node left is both next and end, both become null.
       */
      public void onNodeRemoved(SafeIterableMap.Node removed) {
         if (this.end == removed && removed == this.next) {
            this.next = null;
            this.end = null;
         }

         if (this.end == removed) {
            this.end = this.backward(this.end);
         }

         if (this.next == removed) {
            this.next = this.computeNext();
         }

      }

      abstract SafeIterableMap.Node forward(SafeIterableMap.Node node);

      public boolean hasNext() {
         return this.next != null;
      }

      public Map.Entry next() {
         SafeIterableMap.Node result = this.next;
         this.next = this.computeNext();
         return result;
      }
   }

   private static class DescendingIterator extends SafeIterableMap.BaseIterator {
      DescendingIterator(SafeIterableMap.Node start, SafeIterableMap.Node end) {
         super(start, end);
      }

      SafeIterableMap.Node backward(SafeIterableMap.Node node) {
         return node.next;
      }

      SafeIterableMap.Node forward(SafeIterableMap.Node node) {
         return node.previous;
      }
   }

   /**
    * Map entry that is also a list link; its key and value are fixed at creation.
    */
   static class Node implements Map.Entry {
      Node next;
      Node previous;
      final Object key;
      final Object value;

      Node(Object key, Object value) {
         this.key = key;
         this.value = value;
      }

      public boolean equals(Object other) {
         if (other == this) {
            return true;
         } else if (!(other instanceof SafeIterableMap.Node)) {
            return false;
         } else {
            SafeIterableMap.Node otherNode = (SafeIterableMap.Node)other;
            // Two nodes are equal when both their keys and their values are equal by equals.
            return !this.key.equals(otherNode.key) || !this.value.equals(otherNode.value) ? false : true;
         }
      }

      public Object getKey() {
         return this.key;
      }

      public Object getValue() {
         return this.value;
      }

      public int hashCode() {
         return this.key.hashCode() ^ this.value.hashCode();
      }

      /**
       * Values are final, so an entry can never be changed in place.
       */
      public Object setValue(Object value) {
         throw new UnsupportedOperationException("An entry modification is not supported");
      }

      public String toString() {
         StringBuilder builder = new StringBuilder();
         builder.append(this.key);
         builder.append("=");
         builder.append(this.value);
         return builder.toString();
      }
   }

   public abstract static class NodeRemovalListener {
      abstract void onNodeRemoved(SafeIterableMap.Node removed);
   }

   /**
    * Starts before the head and follows current.next on each step, so entries appended during
    * iteration are still reached; it is an inner class so it can read the map's head.
    */
   public class SupportRemovalIterator extends SafeIterableMap.NodeRemovalListener implements Iterator {
      private SafeIterableMap.Node current;
      private boolean beforeStart;

      SupportRemovalIterator() {
         this.beforeStart = true;
      }

      /**
       * If the current entry is removed, steps back to its predecessor so the next call returns
       * the removed entry's successor; with no predecessor it restarts before the head.
       */
      public void onNodeRemoved(SafeIterableMap.Node removed) {
         SafeIterableMap.Node node = this.current;
         if (removed == node) {
            node = node.previous;
            this.current = node;
            this.beforeStart = node == null;
         }

      }

      /**
       * Before the first call, true when the map has a head; after that, true when the current
       * node has a successor.
       */
      public boolean hasNext() {
         boolean result = false;
         if (this.beforeStart) {
            if (SafeIterableMap.this.head != null) {
               result = true;
            }

            return result;
         } else {
            SafeIterableMap.Node node = this.current;
            if (node != null) {
               if (node.next != null) {
                  result = true;
               } else {
                  result = false;
               }
            }

            return result;
         }
      }

      public Map.Entry next() {
         SafeIterableMap.Node nextNode;
         if (this.beforeStart) {
            this.beforeStart = false;
            nextNode = SafeIterableMap.this.head;
         } else {
            SafeIterableMap.Node node = this.current;
            if (node != null) {
               nextNode = node.next;
            } else {
               nextNode = null;
            }
         }

         this.current = nextNode;
         return this.current;
      }
   }
}
