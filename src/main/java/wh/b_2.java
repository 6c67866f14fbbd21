package wh;

/** The ad slot that an AdSlotParams sizes and places (minified app class; only its type is used). */
public class b_2 {
}
