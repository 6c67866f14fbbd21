package app.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A Tanx ad as the server bid it: its session, interaction type and tracking URLs by kind ("click", "imp"). */
public final class AdInfo {
    public String sessionId;
    public String interactType;
    public final Map<String, List<String>> trackUrls = new HashMap<>();
}
