/*
 * Base for storage classes. add and remove must be implemented, while update, toList, query and
 * first default to doing nothing or returning null. It is Closeable, so callers should close each
 * instance.
 */
package com.ralvevex.app13478.db.repository;

import com.ralvevex.app13478.db.specification.Specification;

import java.io.Closeable;
import java.util.List;

public abstract class Repository<T> implements Closeable {

    public abstract void add(T item);

    public abstract void remove(T item);

    public void update(T item) {}

    public List<T> toList() {
        return null;
    }

    public List<T> query(Specification specification) {
        return null;
    }

    public T first() {
        return null;
    }
}
