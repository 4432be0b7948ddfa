// Stand-in for Blood Magic's NetworkHelper: one soul network per owner.
package wayoftime.bloodmagic.util.helper;

import java.util.HashMap;
import java.util.Map;

import wayoftime.bloodmagic.core.data.Binding;
import wayoftime.bloodmagic.core.data.SoulNetwork;

public final class NetworkHelper {
    private static final Map<String, SoulNetwork> NETWORKS = new HashMap<>();

    public static SoulNetwork getSoulNetwork(Binding binding) {
        return NETWORKS.computeIfAbsent(binding.ownerName(), owner -> new SoulNetwork());
    }
}
