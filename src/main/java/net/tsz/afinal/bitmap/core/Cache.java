package net.tsz.afinal.bitmap.core;

/**
 * Key-value cache contract. put/update and remove/delete are separate operations, and each
 * implementation defines how they differ.
 */
public interface Cache<K, V> {

    /**
     * 保存数据
     * @param key
     * @param value
     */
    public void put(K key, V value);

    /**
     * 移除数据
     * @param key
     */
    public void remove(K key);

    /**
     * 获取缓存
     * @param key
     * @return
     */
    public V get(K key);

    /**
     * 更新缓存
     * @param key
     * @param value
     */
    public void update(K key,V value);

    /**
     * 检查是否存在
     * @param key
     * @return
     */
    public boolean exists(K key);

    /**
     * 删除数据
     * @param key
     */
    public void delete(K key);

    /**
     * 清空缓存
     */
    public void clean();
}
