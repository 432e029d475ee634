package com.elrera.minigdx.utils;

/**
 * Keeps freed objects for reuse, so that obtain allocates only when none is free.
 */
public abstract class Pool<T> {
	/**
	 * An object that a pool clears when it is freed.
	 */
	public interface Poolable {
		/** Returns the object to its newly made state. */
		void reset();
	}

	private final Array<T> freeObjects = new Array<T>();

	/** Makes an object when the pool has none free. */
	protected abstract T newObject();

	/**
	 * A free object if there is one (the last freed), else a new one.
	 */
	public T obtain() {
		return freeObjects.size == 0 ? newObject() : freeObjects.removeIndex(freeObjects.size - 1);
	}

	/**
	 * Puts object back for reuse, calling its reset first if it is Poolable.
	 */
	public void free(T object) {
		if (object instanceof Poolable) {
			((Poolable) object).reset();
		}
		freeObjects.add(object);
	}
}
