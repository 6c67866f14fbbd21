package model;

import java.util.Collection;

/** kotlin-reflect's wrapped type model (merged into the app by R8): what it wraps, and that one's children. */
public interface ModelWrapper {
    ModelWrapper unwrap();

    Collection<?> children();
}
