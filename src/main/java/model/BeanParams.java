/*
 * Holds a kind string: the no-arg constructor sets "bean", and the int constructor leaves it null.
 */
package model;

public final class BeanParams {
    public String kind;

    public BeanParams() {
        kind = "bean";
    }

    public BeanParams(int ignored) {}
}
