// Stand-in for Jade's server-side registration; the mod registers nothing there.
package snownee.jade.api;

public interface IWailaCommonRegistration {
}
