// Stand-in for Jade's plugin config; the mod reads nothing from it.
package snownee.jade.api.config;

public interface IPluginConfig {
}
