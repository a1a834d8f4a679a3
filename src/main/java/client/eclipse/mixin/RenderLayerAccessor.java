/*
 * Exposes class_1921's static method_75940 through a Mixin invoker, callable as eclipse$of.
 */
package client.eclipse.mixin;

import net.minecraft.class_12247;
import net.minecraft.class_1921;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1921.class)
public interface RenderLayerAccessor {
	@Invoker("method_75940")
	static class_1921 eclipse$of(String name, class_12247 setup) {
		throw new AssertionError();
	}
}
