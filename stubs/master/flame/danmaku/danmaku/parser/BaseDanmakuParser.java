// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: the source of preloaded danmakus (this host parses none).
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.Danmakus;

public abstract class BaseDanmakuParser {
    protected abstract Danmakus parse();
}
