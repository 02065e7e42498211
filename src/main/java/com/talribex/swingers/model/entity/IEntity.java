package com.talribex.swingers.model.entity;

import java.io.Serializable;

/**
 * Marker for the entities and responses Gson fills from the server's JSON; they are Serializable
 * so they can go into Bundles and the object store.
 */
public interface IEntity extends Serializable {
}
