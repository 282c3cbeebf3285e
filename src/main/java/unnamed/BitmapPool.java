/*
 * Keeps tile bitmaps in two level-ordered pools plus a bounded, insertion-ordered cache, and
 * recycles each bitmap when it is evicted or dropped as a duplicate. The pools share one lock,
 * while the cache list is guarded by its own monitor; the class never holds both at once.
 * moveAllToSecondary demotes the current tiles, trimPools evicts demoted tiles before primary
 * ones, and reuse can promote a matching demoted tile back with a new level.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class BitmapPool {
	public final Object lock = new Object();
	public final TileComparator comparator = new TileComparator();
	/**
	 * Ordered by the comparator, so poll removes the tile with the lowest level first.
	 */
	public final PriorityQueue<TileInfo> primaryPool = new PriorityQueue<>(TileDefaults.TileConfig.POOL_SIZE, comparator);
	public final PriorityQueue<TileInfo> secondaryPool = new PriorityQueue<>(TileDefaults.TileConfig.POOL_SIZE, comparator);
	public final List<TileInfo> cache = new ArrayList<>();

	public void addToPool(TileInfo tileInfo) {
		synchronized (lock) {
			trimPools();
			primaryPool.offer(tileInfo);
		}
	}

	public void addToCache(TileInfo tileInfo) {
		synchronized (cache) {
			// Evicts from the front, the oldest insertion, until a slot is free, recycling each
			// evicted bitmap.
			while (cache.size() >= TileDefaults.TileConfig.CACHE_SIZE) {
				TileInfo tile = cache.remove(0);
				Bitmap bmp = tile.getBitmap();
				bmp.recycle();
			}
			addIfAbsent(cache, tileInfo);
		}
	}

	/**
	 * Checks, if we have already a tile for specified level and tile area in our local cache.
	 *
	 * @param level Level of the requested tile.
	 * @param tile  Tile area.
	 * @return true, if the requested  tile is available in cache.
	 */
	public boolean containsTile(int level, RectF tile) {
		TileInfo searchTile = new TileInfo(level, null, tile, true, 0);

		synchronized (cache) {
			for (TileInfo t : cache) {
				if (t.equals(searchTile)) {
					return true;
				}
			}
		}
		return false;
	}

	public List<TileInfo> snapshot() {
		synchronized (lock) {
			List<TileInfo> list = new ArrayList<>(secondaryPool);
			list.addAll(primaryPool);
			return list;
		}
	}

	/**
	 * @return direct access to our local cache
	 */
	public List<TileInfo> getCache() {
		synchronized (cache) {
			// Returns the live list, not a copy; the monitor is released as soon as this returns.
			return cache;
		}
	}

	public final void trimPools() {
		synchronized (lock) {
			// Drops demoted tiles first, then primary ones, lowest level first, until the total is
			// below POOL_SIZE. Example with POOL_SIZE 4, 2 primary and 3 secondary tiles: two
			// secondary tiles go, leaving 3, and the offer in addToPool brings the total back to
			// 4.
			while (primaryPool.size() + secondaryPool.size() >= TileDefaults.TileConfig.POOL_SIZE && !secondaryPool.isEmpty()) {
				TileInfo tile = secondaryPool.poll();
				Bitmap bitmap = tile.getBitmap();
				bitmap.recycle();
			}
			while (primaryPool.size() + secondaryPool.size() >= TileDefaults.TileConfig.POOL_SIZE && !primaryPool.isEmpty()) {
				TileInfo tile = primaryPool.poll();
				Bitmap bitmap = tile.getBitmap();
				bitmap.recycle();
			}
		}
	}

	public void moveAllToSecondary() {
		synchronized (lock) {
			// Tiles move without recycling, so they stay available to reuse until trimmed or
			// cleared.
			secondaryPool.addAll(primaryPool);
			primaryPool.clear();
		}
	}

	public void clearAll() {
		synchronized (lock) {
			for (TileInfo tile : secondaryPool) {
				tile.getBitmap().recycle();
			}
			secondaryPool.clear();
			for (TileInfo tile : primaryPool) {
				tile.getBitmap().recycle();
			}
			primaryPool.clear();
		}
		synchronized (cache) {
			for (TileInfo tile : cache) {
				tile.getBitmap().recycle();
			}
			cache.clear();
		}
	}

	public boolean reuse(int fromZoom, RectF dstArea, int level) {
		TileInfo dummy = new TileInfo(fromZoom, null, dstArea, false, 0);
		synchronized (lock) {
			// The demoted pool is searched first. A hit is removed before its level changes and is
			// then offered again, so the queue order reflects the new level. A hit found only in
			// primary returns true and changes nothing.
			TileInfo info = findEqual(secondaryPool, dummy);

			if (info != null) {
				secondaryPool.remove(info);
				info.setLevel(level);
				primaryPool.offer(info);
				return true;
			}
			info = findEqual(primaryPool, dummy);
			return info != null;
		}
	}

	public static TileInfo findEqual(PriorityQueue<TileInfo> pool, TileInfo dummy) {
		// Linear scan in the queue's iterator order, which is not level order; returns the first
		// equal tile or null.
		for (TileInfo tile : pool) {
			if (tile.equals(dummy)) {
				return tile;
			}
		}
		return null;
	}

	public final void addIfAbsent(Collection<TileInfo> tiles, TileInfo toInsert) {
		for (TileInfo tileInfo : tiles) {
			if (tileInfo.equals(toInsert)) {
				// The incoming tile is the duplicate, so its bitmap is recycled and the existing
				// entry is kept.
				toInsert.getBitmap().recycle();
				return;
			}
		}
		tiles.add(toInsert);
	}

	/**
	 * Comparator for sorting TileInfo objects by their level (ascending)
	 */
	public class TileComparator implements Comparator<TileInfo> {
		@Override
		public int compare(TileInfo o1, TileInfo o2) {
			return o1.getLevel() == o2.getLevel() ? 0 : o1.getLevel() > o2.getLevel() ? 1 : -1;
		}
	}
}
