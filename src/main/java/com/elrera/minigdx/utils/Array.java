package com.elrera.minigdx.utils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A growable, ordered array. Indexes run from 0 to size - 1.
 */
public class Array<T> implements Iterable<T> {
	/**
	 * The backing store; only the first size entries are used. At run time it is an Object[], so
	 * read elements one at a time (items[i]) or through get, never as a whole T[].
	 */
	public T[] items;
	public int size;

	@SuppressWarnings("unchecked")
	public Array() {
		items = (T[]) new Object[16];
	}

	public void add(T value) {
		if (size == items.length) {
			grow();
		}
		items[size++] = value;
	}

	public T get(int index) {
		checkIndex(index, size);
		return items[index];
	}

	public void set(int index, T value) {
		checkIndex(index, size);
		items[index] = value;
	}

	/**
	 * Moves the values from index on up by one; index may be size, which adds at the end.
	 */
	public void insert(int index, T value) {
		checkIndex(index, size + 1);
		if (size == items.length) {
			grow();
		}
		System.arraycopy(items, index, items, index + 1, size - index);
		items[index] = value;
		size++;
	}

	/**
	 * Removes and returns the value at index, keeping the order of the rest.
	 */
	public T removeIndex(int index) {
		checkIndex(index, size);
		T value = items[index];
		size--;
		System.arraycopy(items, index + 1, items, index, size - index);
		items[size] = null;
		return value;
	}

	/**
	 * Removes the first occurrence of value; returns false if there is none.
	 */
	public boolean removeValue(T value, boolean identity) {
		int index = indexOf(value, identity);
		if (index < 0) {
			return false;
		}
		removeIndex(index);
		return true;
	}

	/**
	 * @param identity compare with == if true, else with equals
	 * @return the first index of value, or -1
	 */
	public int indexOf(T value, boolean identity) {
		for (int i = 0; i < size; i++) {
			T item = items[i];
			if ((identity || value == null) ? item == value : value.equals(item)) {
				return i;
			}
		}
		return -1;
	}

	public boolean contains(T value, boolean identity) {
		return indexOf(value, identity) >= 0;
	}

	public void clear() {
		for (int i = 0; i < size; i++) {
			items[i] = null;
		}
		size = 0;
	}

	/**
	 * A new iterator each call, so iterations may nest. Changing the array while iterating is not
	 * supported.
	 */
	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int index;

			@Override
			public boolean hasNext() {
				return index < size;
			}

			@Override
			public T next() {
				if (index >= size) {
					throw new NoSuchElementException();
				}
				return items[index++];
			}
		};
	}

	private void grow() {
		items = Arrays.copyOf(items, items.length * 2);
	}

	private static void checkIndex(int index, int bound) {
		if (index < 0 || index >= bound) {
			throw new IndexOutOfBoundsException("index " + index + " out of 0.." + (bound - 1));
		}
	}
}
