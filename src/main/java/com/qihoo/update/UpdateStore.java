package com.qihoo.update;

// The engine's store; nothing is kept in it yet
class UpdateStore {
}
