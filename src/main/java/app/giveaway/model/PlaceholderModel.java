/*
 * Empty class with no fields or methods; it carries no data.
 */
package app.giveaway.model;

public class PlaceholderModel {
}
