#ifndef __HELLO_H__
#define __HELLO_H__

int greet(const char *name);

#endif
