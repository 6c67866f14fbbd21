package types;

/** kotlin-reflect's type constructor (merged into the app by R8); only compared with equals. */
public interface TypeCtor {
}
