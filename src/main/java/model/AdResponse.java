package model;

/** The ad server's answer to an ad request. */
public class AdResponse {
}
